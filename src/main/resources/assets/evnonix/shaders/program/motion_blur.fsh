#version 110

uniform sampler2D DiffuseSampler;
uniform sampler2D PrevSampler;
uniform float BlendFactor;

varying vec2 texCoord;

// Mixes the previous frame into this one; BlendFactor is the share of the previous frame.
void main() {
    vec4 current = texture2D(DiffuseSampler, texCoord);
    vec4 previous = texture2D(PrevSampler, texCoord);
    gl_FragColor = vec4(mix(current.rgb, previous.rgb, BlendFactor), 1.0);
}
